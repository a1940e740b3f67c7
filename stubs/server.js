// Stand-in for the company's REST service (Botado.svc), so that the app can be run and tested
// here. It serves /SisenRest/Botado.svc/ on 127.0.0.1 from a data file that it keeps in memory.
// Usage: node stubs/server.js PORT DATA.json
'use strict';
const http = require('http');
const fs = require('fs');

const [port, dataFile] = process.argv.slice(2);
const data = JSON.parse(fs.readFileSync(dataFile, 'utf8'));
const base = '/SisenRest/Botado.svc/';

function send(res, status, body) {
  res.writeHead(status, {'Content-Type': 'application/json; charset=utf-8'});
  res.end(JSON.stringify(body));
}

function get(path) {
  if (path === 'naves') return data.naves;
  if (path === 'version') return data.version;
  let m = path.match(/^(?:izados\/|reservas\/)?nave\/0\/fecha\/(\d{4}-\d{2}-\d{2})$/);
  if (m) return data.reservas.filter(r => r.FechaHoraReserva.startsWith(m[1]));
  m = path.match(/^embarcacion\/(\d+)$/);
  if (m) {
    return data.reservas.filter(r => r.IdEmbarcacion === Number(m[1]))
      .sort((a, b) => a.FechaHoraReserva.localeCompare(b.FechaHoraReserva));
  }
  return undefined;
}

// Each POST takes the app's Botar body and changes the reservation it names.
const posts = {
  botar(reserva, botar) {
    const nave = data.naves.find(n => n.IdNave === botar.IdNave);
    reserva.Estado = 'BOTADO';
    reserva.IdNave = botar.IdNave;
    if (nave) reserva.NombreNave = nave.NombreNave;
  },
  izar(reserva) {
    reserva.Estado = 'FINALIZADA';
  },
  // The request log records it; the reservation keeps its state.
  mantenimiento() {
  },
};

http.createServer((req, res) => {
  let body = '';
  req.on('data', chunk => { body += chunk; });
  req.on('end', () => {
    console.log(req.method, req.url, body);
    const path = req.url.startsWith(base) ? req.url.slice(base.length) : null;
    if (path === null) return send(res, 404, {Result: 'ERROR'});
    if (req.method === 'GET') {
      const answer = get(path);
      return answer === undefined ? send(res, 404, {Result: 'ERROR'}) : send(res, 200, answer);
    }
    if (req.method !== 'POST' || !Object.prototype.hasOwnProperty.call(posts, path)) {
      return send(res, 404, {Result: 'ERROR'});
    }
    let botar;
    try {
      botar = JSON.parse(body);
    } catch (e) {
      return send(res, 400, {Result: 'ERROR'});
    }
    const reserva = data.reservas.find(r => r.IdReserva === botar.IdReserva);
    if (!reserva) return send(res, 500, {Result: 'ERROR'});
    posts[path](reserva, botar);
    send(res, 200, {Result: 'OK'});
  });
}).listen(Number(port), '127.0.0.1', () => {
  console.log(`listening on http://127.0.0.1:${port}${base}`);
});
